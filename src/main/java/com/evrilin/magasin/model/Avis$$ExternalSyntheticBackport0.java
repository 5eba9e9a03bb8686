/*
 * Declares an empty final class with no fields or methods.
 */
package com.evrilin.magasin.model;

public final class Avis$$ExternalSyntheticBackport0 {}
