package com.zendeno.newapp.network;

/**
 * The decoded reply of the image classification calls in DIBAPI. No caller reads a field of it
 * yet (the callers that need the reply take the raw body), so it keeps no members: Gson skips
 * every key of the reply.
 */
public class DIBResponse {
}
