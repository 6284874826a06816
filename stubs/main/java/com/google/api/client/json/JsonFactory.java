// Stand-in for the Google HTTP client's JsonFactory (part of the local Drive replacement, which parses no JSON).
package com.google.api.client.json;

public abstract class JsonFactory {
}
