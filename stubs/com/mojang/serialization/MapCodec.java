// Stand-in for DataFixerUpper's MapCodec: the type the helper contracts name.
package com.mojang.serialization;

public abstract class MapCodec<A> {
}
