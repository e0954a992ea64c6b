package com.example.baidu;

public final class R {
	
}
