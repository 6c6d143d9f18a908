package com.brividor.model.bean;

import java.io.Serializable;

/**
 * Where the app was installed from, sent with register and Facebook login.
 */
public class InstallSourceInfoBean implements Serializable {
}
