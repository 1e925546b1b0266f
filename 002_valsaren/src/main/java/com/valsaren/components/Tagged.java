package com.valsaren.components;

public interface Tagged {
    // Marker interface
}
