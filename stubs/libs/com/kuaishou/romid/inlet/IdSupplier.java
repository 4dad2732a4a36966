// Stand-in for the closed OAID reader library's per-ROM supplier contract.
package com.kuaishou.romid.inlet;

public interface IdSupplier {
    boolean isSupported();

    void fetchId(IdCallback callback);
}
