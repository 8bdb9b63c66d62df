package com.baidu.mobads.container.nativecpu.core;

/**
 * Marks a parsed server response.
 */
public interface CpuModel {
}
