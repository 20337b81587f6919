/*
 * Plain pair of a display name and an id, both public.
 */
package com.cm2.yunyin.widget.popup;

public class U_PopupSortBean {

    public U_PopupSortBean(String name,String id){
        this.name = name;
        this.id = id;
    }

    public String name;
    public String id;

}
