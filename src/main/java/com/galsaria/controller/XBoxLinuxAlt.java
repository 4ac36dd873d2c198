/*
 * Inherits every XBoxLinux number through the implicit super() call; only the id differs.
 */
package com.galsaria.controller;

public class XBoxLinuxAlt extends XBoxLinux {

    public XBoxLinuxAlt() {
        id = "xboxlinuxalt";
    }
}
