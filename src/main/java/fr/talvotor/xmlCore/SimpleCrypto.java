package fr.talvotor.xmlCore;

/**
 * Only declared as Profile's unused SC field.
 */
public class SimpleCrypto {
}
