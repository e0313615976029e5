// Stand-in for the MSA OAID SDK's IdSupplier, which is not served: called members only.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
