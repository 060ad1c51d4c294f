package me.wcy.mockhttp;

public final class R {
}
