/*
 * Single callback that receives a task's result as an Object. Receivers cast it to the type they
 * expect.
 */
package cn.zendenor.car.http.async;

public interface HttpListener {
    public void httpLoad(Object o);
}
