package com.calbevik.common.myinterface;

/**
 * Callback of PrivacyPolicyDialog, run when the user agrees; the library's caller implements it.
 */
public interface PrivacyPolicyInterface {
    void onPrivacyPolicy();
}
