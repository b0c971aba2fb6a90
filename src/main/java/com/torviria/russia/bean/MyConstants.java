/*
 * Collects string constants used as keys; interface fields are implicitly public, static and
 * final.
 */
package com.torviria.russia.bean;

public interface MyConstants {
    public String SPFILE = "config";
    public String ISFIRST = "isfirst";
    public String STARTTIME = "starttime";  //开始骑行时间
    public String ENDTIME = "endtime";  //结束骑行时间
    public String WAY = "way";
    public String ORDER_ID = "order_id";  //订单ID
}
