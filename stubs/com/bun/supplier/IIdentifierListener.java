// Stand-in for the MSA device-id SDK's answer listener (com.bun.supplier, not served by any registry).
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupported, IdSupplier idSupplier);
}
