// Stand-in for the Getui push SDK's command result message (com.igexin.sdk.message), which no
// registry serves.
package com.igexin.sdk.message;

/**
 * Carries no fields, unlike the Getui command message.
 */
public class GTCmdMessage {
}
