/*
 * Serializable data holder for a pushed user's age, id, image and nickname; Lombok generates every
 * getter and setter.
 */
package com.brividor.model.response;

import com.brividor.model.bean.ImageBean;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class UserPush implements Serializable {
    private int age;
    private long id;
    private ImageBean image;
    private String nickName;
}
