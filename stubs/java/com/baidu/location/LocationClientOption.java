// Stand-in for the device location SDK's request options (no registry serves the SDK): ignored,
// as the stand-in client knows no real position.
package com.baidu.location;

public class LocationClientOption {

    /**
     * Only one of the real enum's modes.
     */
    public enum LocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode locationMode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }
}
