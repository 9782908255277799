/*
 * Holds the home-page feed bundle returned by HomeOutDataCom. It has seven item lists, r46, r47,
 * r48, r49, r114, r116 and r117, each with its own count, plus a slide list of OutBannerData.
 * OutBannerData implements BannerData, so a banner widget can ask each slide for an image address
 * and a click target. Both are built here from the slide's raw fields.
 */
package com.brarivia.model.homepage;

import com.brarivia.widget.banner.BannerData;

import java.util.List;

public class OutDataInfo {
	private List<OutItemData> r46;

	/**
	 * Each rNN_count is set separately from its list. Nothing here keeps r46_count equal to r46's
	 * size, and a count that was never set reads 0.
	 */
	private int r46_count;

	private List<OutItemData> r47;

	private int r47_count;

	private List<OutItemData> r48;

	private int r48_count;

	private List<OutItemData> r49;

	private int r49_count;

	/**
	 * Slides have no count field, unlike the item lists.
	 */
	private List<OutBannerData> slide;

	private List<OutItemData> r114;

	private int r114_count;

	private List<OutItemData> r116;

	private int r116_count;

	private List<OutItemData> r117;

	private int r117_count;

	public int getR46_count() {
		return r46_count;
	}

	public void setR46_count(int r46_count) {
		this.r46_count = r46_count;
	}

	public int getR47_count() {
		return r47_count;
	}

	public void setR47_count(int r47_count) {
		this.r47_count = r47_count;
	}

	public int getR48_count() {
		return r48_count;
	}

	public void setR48_count(int r48_count) {
		this.r48_count = r48_count;
	}

	public int getR49_count() {
		return r49_count;
	}

	public void setR49_count(int r49_count) {
		this.r49_count = r49_count;
	}

	public int getR114_count() {
		return r114_count;
	}

	public void setR114_count(int r114_count) {
		this.r114_count = r114_count;
	}

	public int getR116_count() {
		return r116_count;
	}

	public void setR116_count(int r116_count) {
		this.r116_count = r116_count;
	}

	public int getR117_count() {
		return r117_count;
	}

	public void setR117_count(int r117_count) {
		this.r117_count = r117_count;
	}

	public List<OutItemData> getR46() {
		return r46;
	}

	public void setR46(List<OutItemData> r46) {
		this.r46 = r46;
	}

	public List<OutItemData> getR47() {
		return r47;
	}

	public void setR47(List<OutItemData> r47) {
		this.r47 = r47;
	}

	public List<OutItemData> getR48() {
		return r48;
	}

	public void setR48(List<OutItemData> r48) {
		this.r48 = r48;
	}

	public List<OutItemData> getR49() {
		return r49;
	}

	public void setR49(List<OutItemData> r49) {
		this.r49 = r49;
	}

	public List<OutItemData> getR114() {
		return r114;
	}

	public void setR114(List<OutItemData> r114) {
		this.r114 = r114;
	}

	public List<OutItemData> getR116() {
		return r116;
	}

	public void setR116(List<OutItemData> r116) {
		this.r116 = r116;
	}

	public List<OutItemData> getR117() {
		return r117;
	}

	public void setR117(List<OutItemData> r117) {
		this.r117 = r117;
	}

	/**
	 * @return the slide
	 */
	public List<OutBannerData> getSlide() {
		return slide;
	}

	/**
	 * @param slide
	 *            the slide to set
	 */
	public void setSlide(List<OutBannerData> slide) {
		this.slide = slide;
	}

	/**
	 * Non-static inner class, so each instance holds a reference to an enclosing OutDataInfo, and
	 * code outside this class must create one through an outer instance.
	 */
	public class OutBannerData implements BannerData {

		private String id;

		private String photo;

		private String url;

		/**
		 * getClickUrl compares this against exactly 1 to choose between the activity address and
		 * the subject address.
		 */
		private int count_activity;

		private String page_type;

		private String aid;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getAid() {
			return aid;
		}

		public void setAid(String aid) {
			this.aid = aid;
		}

		public int getCount_activity() {
			return count_activity;
		}

		public void setCount_activity(int count_activity) {
			this.count_activity = count_activity;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getPhoto() {
			return photo;
		}

		public void setPhoto(String photo) {
			this.photo = photo;
		}

		public String getPage_type() {
			return page_type;
		}

		public void setPage_type(String page_type) {
			this.page_type = page_type;
		}

		@Override
		public String getImageUrl() {
			// A null or empty photo gives null. Otherwise a fixed site prefix goes in front of the
			// photo, so "/p/1.jpg" yields that prefix followed by /p/1.jpg.
			if (photo != null && photo.length() > 0)
				return "http://www.eventor.cn" + photo;
			return null;
		}

		@Override
		public String getImageDesc() {
			// Slides never supply a caption.
			return null;
		}

		@Override
		public String getClickUrl() {

			// Branch order matters: page_type "0" takes priority over url. With page_type "0" and
			// count_activity 1, the slide opens the activity address ending in aid, and a null aid
			// appends the text null. With count_activity 3 it opens the subject address ending in
			// id, even when url is set. A null page_type is safe because equals is called on the
			// literal.
			if (count_activity == 1 && "0".equals(page_type)) {
				// 跳转到活动主页
				return "http://test.eventor.cn/user2/Index/detail/aid/" + aid;
			} else if (count_activity != 1 && "0".equals(page_type)) {
				// 跳转到专题页
				return "http://test.eventor.cn/user2/Index/subject?subject_id="
						+ id;
			} else if (url != null) {
				// Reached only when page_type is not "0"; if url is also null, control falls
				// through to return null.
				return url;
			}

			return null;

		}

	}

}
