/*
 * Collects the values of a logistics order request as ten strings, each set one by one by the
 * caller. No field is checked, required or derived from another here, so the object holds exactly
 * what was set and nothing else.
 */
package com.brarivia.model.logitics;

/**
 * 物流下单请求（Sub_Express）
 */
public class OrderEvent {

    /**
     * Every field starts as null and stays null unless its setter is called, so a request built
     * without, say, setFloor carries no floor value at all and getFloor returns null.
     */
    private String name;
    private String phone;
    private String build;
    private String area;
    private String floor;
    private String address;
    private String type;
    private String transport;
    private String des;
    private String node;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBuild() {
        return build;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTransport() {
        return transport;
    }

    public void setTransport(String transport) {
        this.transport = transport;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

}
