// Stand-in for the Facebook SDK's FacebookException: an error that the Facebook app reported.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
