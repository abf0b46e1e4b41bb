// Stand-in for the Facebook SDK's Sharer: the type of a finished share.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
