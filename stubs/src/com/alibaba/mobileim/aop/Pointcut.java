// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim.aop;

/**
 * Where an advice is bound; handed to the advice's constructor.
 */
public interface Pointcut {
}
