package com.example.jpush;

public final class R {
}
