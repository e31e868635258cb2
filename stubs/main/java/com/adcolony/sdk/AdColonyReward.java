package com.adcolony.sdk;

// Stand-in for the AdColony SDK's reward: a is the amount, b the reward name.
public class AdColonyReward {
    public int a;
    public String b;

    AdColonyReward(int amount, String name) {
        this.a = amount;
        this.b = name;
    }
}
