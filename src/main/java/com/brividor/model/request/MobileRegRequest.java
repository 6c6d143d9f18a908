/*
 * Carries a phone-based registration call: an int command, the phone number, a code string, age,
 * gender and a random string. The one constructor sets all six fields, and each field has its own
 * getter and setter.
 */
package com.brividor.model.request;

public class MobileRegRequest {
    private int     cmd;
    private String  phone;
    private String  code;
    private int     age;
    private int     gender;
    private String  random;

    /**
     * Stores all six values as given, with no checks, so null strings or zero ints pass through
     * unchanged into the request.
     */
    public MobileRegRequest(int cmd, String phone, String code, int age, int gender, String random) {
        super();
        this.cmd = cmd;
        this.phone = phone;
        this.code = code;
        this.age = age;
        this.gender = gender;
        this.random = random;
    }

    public int getAge() {
        return age;
    }

    public int getCmd() {
        return cmd;
    }

    public String getCode() {
        return code;
    }

    public int getGender() {
        return gender;
    }

    public String getPhone() {
        return phone;
    }

    public String getRandom() {
        return random;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRandom(String random) {
        this.random = random;
    }

}
