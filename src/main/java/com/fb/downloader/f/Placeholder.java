/*
 * Empty class with no fields or methods.
 */
package com.fb.downloader.f;

public class Placeholder {
}
