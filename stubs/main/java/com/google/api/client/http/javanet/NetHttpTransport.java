// Stand-in for the Google HTTP client's NetHttpTransport (part of the local Drive replacement, which needs no
// network).
package com.google.api.client.http.javanet;

import com.google.api.client.http.HttpTransport;

public final class NetHttpTransport extends HttpTransport {
}
