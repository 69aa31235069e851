package com.gardavik.utils;

/**
 * Made by the location service when it rejects a mock location; it holds no state and does
 * nothing when made.
 */
public class CreatePdfClass {
}
