/*
 * Carries version-check fields in a Serializable holder: a status, a version string, its
 * explanation, a forced-update int and an apk_url string. Two accessor pairs, getStatus/setStatus
 * and getVersion_status/setVersion_status, read and write the one version_status field, so a value
 * set through either pair is read back through both.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.io.Serializable;

public class VersionUpdate  implements Serializable {

    private int version_status;


    public int getStatus() {
        return version_status;
    }

    public void setStatus(int version_status) {
        this.version_status = version_status;
    }


    public int getVersion_status() {
        return version_status;
    }

    public void setVersion_status(int version_status) {
        this.version_status = version_status;
    }

    private String version;
    private String version_explain;
    /**
     * Stored as an int with no check; nothing here turns it into a boolean.
     */
    private int if_forced_update;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion_explain() {
        return version_explain;
    }

    public void setVersion_explain(String version_explain) {
        this.version_explain = version_explain;
    }

    public int getIf_forced_update() {
        return if_forced_update;
    }

    public void setIf_forced_update(int if_forced_update) {
        this.if_forced_update = if_forced_update;
    }

    private String apk_url;

    public String getApk_url() {
        return apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }
}
