// Stand-in for the Google HTTP client's HttpTransport (part of the local Drive replacement, which needs no
// network).
package com.google.api.client.http;

public abstract class HttpTransport {
}
