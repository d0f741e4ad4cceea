// Stand-in for Amazon's mobile ads, which no registry here serves; only its type is named.
package com.amazon.device.ads;

public interface Ad {
}
