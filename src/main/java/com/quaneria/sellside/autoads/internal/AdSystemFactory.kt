/*
 * An empty interface: it declares no members for implementers to provide.
 */
package com.quaneria.sellside.autoads.internal

interface AdSystemFactory
