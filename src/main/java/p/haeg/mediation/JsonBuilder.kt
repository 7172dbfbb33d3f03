package p.haeg.mediation

typealias JsonBuilder = JsonBuilder2
