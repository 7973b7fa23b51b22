/*
 * Declares no members, so all of its behavior is inherited from UnityPlayerNativeActivity.
 */
package com.galratix.games.striker;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
