// Stand-in for the Getui push SDK (com.igexin.sdk, not served): the receipt of a command such as
// binding an alias.
package com.igexin.sdk.message;

public class GTCmdMessage {
    private final String pkgName;

    public GTCmdMessage(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getPkgName() {
        return pkgName;
    }
}
