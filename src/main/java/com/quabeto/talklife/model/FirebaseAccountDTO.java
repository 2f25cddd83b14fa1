package com.quabeto.talklife.model;

import java.io.Serializable;

/**
 * The user's chat account, as the server sends it with the user.
 */
public class FirebaseAccountDTO implements Serializable {
}
