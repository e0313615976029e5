// Stand-in for the MSA OAID SDK's IIdentifierListener, which is not served.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
