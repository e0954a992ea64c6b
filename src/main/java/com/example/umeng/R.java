package com.example.umeng;

public final class R {
}
