/*
 * Caches the permission descriptions the server returns for an app and looks them up by code. A
 * lazily created singleton sends the request through KwaiHttp. A successful response replaces the
 * cached list in place, and an unsuccessful one leaves it as it was. The listener is called after
 * every response and after a failure alike. Lookups only read the cache, so they find nothing
 * until a successful fetch has filled it.
 */
package com.kwai.common.permission.model;

import com.kwai.common.internal.net.KwaiHttp;
import com.kwai.common.permission.bean.PermissionBean;
import com.kwai.common.permission.request.PermissionRequest;

import java.util.ArrayList;
import java.util.List;

public class PermissionModel {
    private List<PermissionBean.PermissionsBean> mPermissions; //服务器下发的所有权限列表

    public static PermissionModel getInstance() {
        return MockPermissionHolder.INSTANCE;
    }

    private static class MockPermissionHolder {
        /**
         * Built when the holder class is first loaded, which happens on the first getInstance
         * call.
         */
        private static PermissionModel INSTANCE = new PermissionModel();
    }

    private PermissionModel() {

    }

    /**
     * Created on first use, so callers never see a null list.
     */
    private List<PermissionBean.PermissionsBean> getPermissions() {
        if (mPermissions == null) {
            mPermissions = new ArrayList<>();
        }
        return mPermissions;
    }

    public void requestPermissionsInfo(String appId, final PermissionInfoListener listener) {

        KwaiHttp.ins()
                .create(PermissionRequest.class)
                .requestPermissionInfo(appId)
                .subscribe(new KwaiHttp.KwaiHttpSubscriber<PermissionBean>() {
                    @Override
                    public void onResponse(PermissionBean result) {
                        if (result.isSuccess()) {
                            //清空之前的权限描述
                            getPermissions().clear();
                            getPermissions().addAll(result.getPermissions());
                        }
                        if (listener != null) {
                            listener.permissionInfoCallback();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.permissionInfoCallback();
                        }
                    }
                });
    }

    public PermissionBean.PermissionsBean findPermissionHint(String permissionValue) {
        for (PermissionBean.PermissionsBean bean : getPermissions()) {
            // The first bean whose code equals permissionValue is returned; with no match, or an
            // empty cache, the result is null.
            if (bean.getCode().equals(permissionValue)) {
                return bean;
            }
        }
        return null;
    }

    public interface PermissionInfoListener {
        void permissionInfoCallback();
    }
}
