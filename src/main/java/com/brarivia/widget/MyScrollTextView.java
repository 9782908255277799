/*
 * Animates a text change between two stacked TextViews inside this layout. setText puts the new
 * text in the "show" view, which plays bottom_in while the "hide" view plays top_out. When the
 * in-animation ends, the hide view receives the same text, so the next change slides that text
 * out. Each call replaces the animation listener, so only the latest text is copied over.
 */
package com.brarivia.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.guomao.cwtc.R;

public class MyScrollTextView extends RelativeLayout {

	
	TextView showView,hideView;
	private Animation inAnimation, outAnimation;

	
	

	
	private CharSequence text;
	
	
	public MyScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		
		
	}

	public MyScrollTextView(Context context) {
		super(context);
		init();
	}

	public void setText(final CharSequence text) {
		setShowTextViewText(text);
		try{
		hideView.startAnimation(outAnimation);
		}catch(Exception e){
			//刚进入页面播放动画时，会空指针异常
		}
		
		showView.startAnimation(inAnimation);
		inAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
				
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				setHideTextViewText(text);
				
			}
		});
	}

	/**
	 * Children are looked up lazily on first use rather than in the constructors, where
	 * XML-declared children may not be added yet.
	 */
	void setShowTextViewText(CharSequence text){
		if(showView==null){
			showView = (TextView) findViewById(R.id.scrollTextViewShowView);
		}
		
		showView.setText(text);
	}
	void setHideTextViewText(CharSequence text){
		if(hideView==null){
			hideView = (TextView) findViewById(R.id.scrollTextViewHideView);
		}
		hideView.setText(text);
		this.text=text;
	}

	private void init() {
		
		outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
		inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in);
		
	}

	/**
	 * Both child references must already be resolved: showView by an earlier setText, and hideView
	 * only after an in-animation has ended.
	 */
	public void setDrawableLeft(Drawable drawable){
		showView.setCompoundDrawables(drawable, null, null, null);
		hideView.setCompoundDrawables(drawable, null, null, null);
	}
	
}
