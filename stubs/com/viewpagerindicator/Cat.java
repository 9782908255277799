// Stand-in for the tab indicator library's category (com.viewpagerindicator, whose served 2.4.1
// lacks this API): one product category as the server sends it, shown as one tab.
package com.viewpagerindicator;

public class Cat {

    private String Cat_id;
    private String Cat_name;

    public String getCat_id() {
        return Cat_id;
    }

    public String getCat_name() {
        return Cat_name;
    }
}
