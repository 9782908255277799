/*
 * Plain holder pairing one vehicle with a parking lot: ids, photo paths, and the lot's name, area
 * and description. All fields are strings, set and read without checks.
 */
package com.brarivia.model.parkservice;

public class ParkInfo {
    /**
     * The class does not override equality or hashing, so duplicate entries in a list are not
     * merged.
     */
    private String car_id;//车辆编号
    private String s_id;//停车场编号
    /**
     * Photo fields hold paths as strings; nothing here checks that a file exists at them.
     */
    private String park_pic;//停车场照片的路径
    private String car_pic;//车辆照片路径
    private String park_name;//停车场的名称
    private String park_area;//停车场区域
    private String park_describe;//停车场描述
    
    public String getCar_id() {
        return car_id;
    }
    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }
    public String getS_id() {
        return s_id;
    }
    public void setS_id(String s_id) {
        this.s_id = s_id;
    }
    public String getPark_pic() {
        return park_pic;
    }
    public void setPark_pic(String park_pic) {
        this.park_pic = park_pic;
    }
    public String getCar_pic() {
        return car_pic;
    }
    public void setCar_pic(String car_pic) {
        this.car_pic = car_pic;
    }
    public String getPark_name() {
        return park_name;
    }
    public void setPark_name(String park_name) {
        this.park_name = park_name;
    }
    public String getPark_area() {
        return park_area;
    }
    public void setPark_area(String park_area) {
        this.park_area = park_area;
    }
    public String getPark_describe() {
        return park_describe;
    }
    public void setPark_describe(String park_describe) {
        this.park_describe = park_describe;
    }
    

}
