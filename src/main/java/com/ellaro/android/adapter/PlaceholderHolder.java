/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ellaro.android.adapter;

class PlaceholderHolder {
}
