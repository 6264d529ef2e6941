package com.ellaro.android.adapter;

/**
 * Declares no fields or methods and carries no state or behavior.
 */
class EmptyStub2 {
}
