/*
 * Three sync states with no numeric codes; order follows declaration.
 */
package com.quabeto.talklife.model;

public enum  SyncStatus {
    NOT_SYNC,
    SYNCING,
    SYNCED
}
