package com.kwai.common.permission.bean;

import com.kwai.common.code.Code;

import java.util.Collections;
import java.util.List;

/**
 * The answer of GET /permissions: result (1 = success) and the hint text of each permission.
 */
public class PermissionBean {
    private int result;
    private List<PermissionsBean> permissions;

    public boolean isSuccess() {
        return result == Code.SERVER_SUCCESS;
    }

    public List<PermissionsBean> getPermissions() {
        return permissions == null ? Collections.<PermissionsBean>emptyList() : permissions;
    }

    public static class PermissionsBean {
        /** The Android permission name, e.g. android.permission.CAMERA. */
        private String code;
        private String desc;

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }
}
