package com.brividor.model.bean;

import java.io.Serializable;

/**
 * The device location sent with login, register and nearby requests.
 */
public class LocationInfoBean implements Serializable {
}
