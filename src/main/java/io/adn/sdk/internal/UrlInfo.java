/*
 * Immutable set of three URL flags: valid, HTTP and deeplink. Equality and hashing use all three.
 */
package io.adn.sdk.internal;

public final class UrlInfo {
    public final boolean isValid;
    public final boolean isHttp;
    public final boolean isDeeplink;

    public UrlInfo(boolean isValid, boolean isHttp, boolean isDeeplink) {
        this.isValid = isValid;
        this.isHttp = isHttp;
        this.isDeeplink = isDeeplink;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UrlInfo)) {
            return false;
        }
        UrlInfo urlInfo = (UrlInfo) obj;
        if (this.isValid != urlInfo.isValid) {
            return false;
        }
        if (this.isHttp != urlInfo.isHttp) {
            return false;
        }
        return this.isDeeplink == urlInfo.isDeeplink;
    }

    @Override
    public final int hashCode() {
        // For example, all false gives 1237*31=38347, then (1237+38347)*31=1227104, then 1227104 +
        // 1237 = 1228341.
        int result = Boolean.hashCode(this.isValid) * 31;
        int withHttp = HashUtils.hashCombine(this.isHttp, result, 31);
        return Boolean.hashCode(this.isDeeplink) + withHttp;
    }

    @Override
    public final String toString() {
        return "UrlInfo(isValid=" + this.isValid + ", isHttp=" + this.isHttp + ", isDeeplink=" + this.isDeeplink + ")";
    }
}
