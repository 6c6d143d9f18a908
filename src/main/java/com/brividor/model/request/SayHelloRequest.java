/*
 * Carries a greeting to a user, with a type code, an optional count, a distance and a num value.
 * The two constructors that do not take a distance call setSayHelloNum, which reads and may update
 * the message count held by the TrinkApplication instance.
 */
package com.brividor.model.request;

import com.brividor.TrinkApplication;
import com.brividor.util.AppUtils;

public class SayHelloRequest {
    private String  uid;
    private int  sayHelloType;
    private int sayHelloNum;
    private String distance;
    private int num;
    public String getDistance() {
        return distance;
    }

    public int getNum() {
        return num;
    }

    public SayHelloRequest(String uid, int sayHelloType) {
        super();
        this.uid = uid;
        this.sayHelloType = sayHelloType;
        setSayHelloNum();
    }

   /**
    * Runs only for VIP users, as reported by com.brividor.util.AppUtils, and only when
    * sayHelloType is not 5. In that case num is set to the application's message count.
    */
   private void setSayHelloNum(){
        if (AppUtils.isVipUser() && sayHelloType != 5) {
            TrinkApplication instance = TrinkApplication.getInstance();
            int msgCount = instance.getMsgCount();
            num = msgCount;
            // If the count is 0, it is raised to 1, stored back on the application and used as
            // num. For example, a count of 0 gives num 1 and the app count becomes 1, while a
            // count of 4 gives num 4 and leaves the app count unchanged.
            if (msgCount == 0) {
                msgCount++;
                num = msgCount;
                instance.setMsgCount(msgCount);
            }
        }
    }

    public int getSayHelloNum() {
        return sayHelloNum;
    }

    public int getSayHelloType() {
        return sayHelloType;
    }

    public String getUid() {
        return uid;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSayHelloType(int sayHelloType) {
        this.sayHelloType = sayHelloType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Stores sayHelloNum and then applies the same num logic; sayHelloNum and num are separate
     * fields, so neither one overwrites the other.
     */
    public SayHelloRequest(String uid, int sayHelloType, int sayHelloNum) {
        super();
        this.uid = uid;
        this.sayHelloType = sayHelloType;
        this.sayHelloNum = sayHelloNum;
        setSayHelloNum();

    }

    public void setSayHelloNum(int sayHelloNum) {
        this.sayHelloNum = sayHelloNum;
    }

    /**
     * Does not call setSayHelloNum, so num keeps its default of 0 and the application's message
     * count is left untouched.
     */
    public SayHelloRequest(String uid, int sayHelloType, String distance) {
        super();
        this.uid = uid;
        this.sayHelloType = sayHelloType;
        this.distance = distance;

    }
}
