/*
 * An empty Serializable model with no fields or behaviour.
 */
package com.quabeto.talklife.model;

import java.io.Serializable;

public class Achievement implements Serializable {
}
