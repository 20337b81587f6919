/*
 * Immutable holder of a phone string, read back through getmPhone.
 */
package com.cm2.yunyin.event;

public class UPdatePhoneEvent
{

 private final String mPhone;

 public UPdatePhoneEvent(String phone)
 {
  mPhone = phone;
 }

 public String getmPhone()
 {
  return mPhone;
 }
}
