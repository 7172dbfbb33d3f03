#!/usr/bin/env python3
"""Resolve AndroidX/Google AAR dependencies the way Gradle would (highest version wins,
POM hard ranges [x] treated as plain requests, artifact type taken from the target POM's
<packaging>), then make them usable by plain Maven:

  * each AAR's classes.jar (and libs/*.jar) is installed in the local Maven repo as a jar under
    groupId "aar.<groupId>" (same artifactId/version);
  * two aggregate POMs are written to the local repo: androidlibs:main:1 and androidlibs:test:1
    (packaging pom) listing those jars, the plain androidx jars (with exclusions *:*) and the
    non-Android jars the graph needs (kotlin, kotlinx, guava...; left to Maven's own resolution).
    The project pom depends on them with <type>pom</type>.
  * AAR res/ folders + package names are extracted to build/android/ (values XML patched for aapt v1)
    and aapt (v1, Debian package aapt; -I Debian's framework-res.apk) links the app's res + all
    library res into build/android/resources.ap_ and writes the app's R.java + R.txt; each library
    gets an R.java with only its own symbols (its R.txt) at the app's final ids (build/android/r);
    plus a Robolectric com/android/tools/test_config.properties (build/android/test-config).
  * Needs: python3, mvn, aapt on PATH. Env MAVEN_REPO=<dir> = a non-default local repo
    (then run mvn with -Dmaven.repo.local=<dir> too).

Usage: python3 tools/android_deps.py   (reads android-deps.txt: lines "[test] group:artifact:version")
"""
import os, re, sys, subprocess, zipfile, shutil, tempfile, hashlib
import xml.etree.ElementTree as ET
from collections import defaultdict

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
M2 = os.environ.get('MAVEN_REPO', os.path.expanduser('~/.m2/repository'))  # = mvn -Dmaven.repo.local
OUT = os.path.join(ROOT, 'build', 'android')
ANDROID_LAND = ('androidx.', 'com.google.android.', 'com.android.', 'com.applovin', 'io.coil-kt', 'com.google.accompanist')
FRAMEWORK = os.environ.get('AAPT_FRAMEWORK', '/usr/share/android-framework-res/framework-res.apk')  # Debian's android-framework-res
# the project's own packages that read the app's resources through an R of their own
APP_R_PACKAGES = ['io.voodoo.sauce.vanexport', 'io.privonor.wave', 'com.mibefen.sdk', 'io.adn.sdk']
MVN = ['mvn', '-q', '-B'] + (['-Dmaven.repo.local=' + M2] if 'MAVEN_REPO' in os.environ else [])

def log(*a): print('[android-deps]', *a, file=sys.stderr, flush=True)

def repo_path(g, a, v, ext, cls=None):
    return os.path.join(M2, *g.split('.'), a, v, f"{a}-{v}{'-' + cls if cls else ''}.{ext}")

def vkey(v):
    m = re.match(r'^(\d+(?:\.\d+)*)(.*)$', v)
    if not m: return ((0,), 0, v)
    nums = tuple(int(x) for x in m.group(1).split('.')) + (0,) * 4
    q = m.group(2).lstrip('-.').lower()
    rank = 3 if not q else (0 if q.startswith(('alpha', 'dev')) else 1 if q.startswith('beta') else 2 if q.startswith('rc') else 0)
    return (nums[:5], rank, q)

def clean_version(v):
    v = v.strip()
    if v[:1] in '[(':
        v = v.strip('[]()').split(',')[0].strip() or v.strip('[]()').split(',')[-1].strip()
    return v

def mvn_fetch(items):
    """items: iterable of (g,a,v,ext). Downloads missing ones with one mvn call."""
    missing = sorted({i for i in items if not os.path.exists(repo_path(*i))})
    if not missing: return
    log(f'fetching {len(missing)} files with mvn')
    deps = ''.join(
        f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{e}</type>'
        '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n'
        for g, a, v, e in missing)
    with tempfile.TemporaryDirectory() as d:
        with open(os.path.join(d, 'pom.xml'), 'w') as f:
            f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                    '<groupId>tmp</groupId><artifactId>fetch</artifactId><version>1</version>'
                    f'<dependencies>{deps}</dependencies></project>')
        r = subprocess.run(MVN + ['-f', os.path.join(d, 'pom.xml'), 'dependency:resolve'], capture_output=True, text=True)
        if r.returncode != 0:
            sys.exit('mvn fetch failed:\n' + r.stdout[-4000:] + r.stderr[-2000:])

_pom_cache = {}
def read_pom(g, a, v):
    k = (g, a, v)
    if k in _pom_cache: return _pom_cache[k]
    root = ET.parse(repo_path(g, a, v, 'pom')).getroot()
    ns = {'m': root.tag[1:].split('}')[0]} if root.tag.startswith('{') else {'m': ''}
    def t(el, name):
        x = el.find(f'm:{name}', ns) if ns['m'] else el.find(name)
        return x.text.strip() if x is not None and x.text else None
    def all_(el, path):
        return el.findall('/'.join(f'm:{p}' for p in path.split('/')), ns) if ns['m'] else el.findall(path)
    props = {}
    for p in all_(root, 'properties'):
        for c in p: props[c.tag.split('}')[-1]] = (c.text or '').strip()
    props.update({'project.version': v, 'project.groupId': g, 'pom.version': v})
    def interp(s):
        return re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s) if s else s
    def deps(path):
        out = []
        for d in all_(root, path):
            scope = t(d, 'scope') or 'compile'
            if scope not in ('compile', 'runtime') or (t(d, 'optional') == 'true'): continue
            dv = interp(t(d, 'version'))
            if not dv or '${' in dv: continue  # e.g. kotlin-stdlib without version: the project pom names it
            out.append((interp(t(d, 'groupId')), interp(t(d, 'artifactId')), clean_version(dv)))
        return out
    res = {'packaging': t(root, 'packaging') or 'jar',
           'deps': deps('dependencies/dependency'),
           'constraints': deps('dependencyManagement/dependencies/dependency')}
    _pom_cache[k] = res
    return res

def resolve(top):
    """Gradle-like: fixed point of 'highest requested version among selected nodes' edges."""
    sel = {}
    for it in range(50):
        req = defaultdict(set); cons = defaultdict(set)
        for g, a, v in top: req[(g, a)].add(v)
        for (g, a), v in sel.items():
            if g.startswith(ANDROID_LAND):
                p = read_pom(g, a, v)
                for dg, da, dv in p['deps']: req[(dg, da)].add(dv)
                for dg, da, dv in p['constraints']: cons[(dg, da)].add(dv)
        new = {ga: max(vs | cons.get(ga, set()), key=vkey) for ga, vs in req.items()}
        mvn_fetch((g, a, v, 'pom') for (g, a), v in new.items() if g.startswith(ANDROID_LAND))
        if new == sel: return sel
        sel = new
    sys.exit('resolution did not converge')

def install(g, a, v, jar_bytes_or_path, cls=None):
    dst = repo_path(g, a, v, 'jar', cls)
    os.makedirs(os.path.dirname(dst), exist_ok=True)
    if isinstance(jar_bytes_or_path, bytes):
        with open(dst, 'wb') as f: f.write(jar_bytes_or_path)
    else:
        shutil.copyfile(jar_bytes_or_path, dst)
    pom = repo_path(g, a, v, 'pom')
    with open(pom, 'w') as f:
        f.write(f'<project><modelVersion>4.0.0</modelVersion><groupId>{g}</groupId><artifactId>{a}</artifactId>'
                f'<version>{v}</version></project>\n')

def dep_xml(g, a, v, cls=None, excl=True):
    return (f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
            + (f'<classifier>{cls}</classifier>' if cls else '')
            + ('<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>' if excl else '')
            + '</dependency>\n')

def write_aggregate(name, entries):
    d = os.path.join(M2, 'androidlibs', name, '1'); os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, f'{name}-1.pom'), 'w') as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                f'<groupId>androidlibs</groupId><artifactId>{name}</artifactId><version>1</version><packaging>pom</packaging>\n'
                '<dependencies>\n' + ''.join(entries) + '</dependencies></project>\n')

def main():
    top = {'main': [], 'test': []}
    for line in open(os.path.join(ROOT, 'android-deps.txt')):
        line = line.split('#')[0].split()
        if not line: continue
        scope = 'test' if line[0] == 'test' else 'main'
        g, a, v = line[-1].split(':')
        top[scope].append((g, a, v))
    sel_main = resolve(top['main'])
    sel_all = resolve(top['main'] + top['test'])
    # artifacts
    kinds = {}
    for (g, a), v in sel_all.items():
        if g.startswith(ANDROID_LAND):
            pk = read_pom(g, a, v)['packaging']
            kinds[(g, a)] = 'aar' if pk == 'aar' else 'pom' if pk == 'pom' else 'jar'
    mvn_fetch([(g, a, sel_all[(g, a)], k) for (g, a), k in kinds.items() if k != 'pom'])
    shutil.rmtree(os.path.join(OUT, 'res'), ignore_errors=True)
    os.makedirs(os.path.join(OUT, 'res'), exist_ok=True)
    libs = []  # (package, resdir)
    entries = {'main': [], 'test': []}
    n_aar = 0
    for (g, a), v in sorted(sel_all.items()):
        scope = 'main' if (g, a) in sel_main else 'test'
        if not g.startswith(ANDROID_LAND):
            entries[scope].append(dep_xml(g, a, v, excl=False)); continue
        k = kinds[(g, a)]
        if k == 'jar':
            entries[scope].append(dep_xml(g, a, v)); continue
        if k == 'pom': continue
        n_aar += 1
        with zipfile.ZipFile(repo_path(g, a, v, 'aar')) as z:
            names = z.namelist()
            if 'classes.jar' in names:
                install('aar.' + g, a, v, z.read('classes.jar'))
                entries[scope].append(dep_xml('aar.' + g, a, v))
            for n in names:
                if n.startswith('libs/') and n.endswith('.jar'):
                    c = os.path.basename(n)[:-4]
                    install('aar.' + g, a, v, z.read(n), c)
                    entries[scope].append(dep_xml('aar.' + g, a, v, c))
            resfiles = [n for n in names if n.startswith('res/') and not n.endswith('/')]
            has_r = 'R.txt' in names and z.read('R.txt').strip()
            if resfiles or has_r:
                pkg = re.search(rb'package="([^"]+)"', z.read('AndroidManifest.xml')).group(1).decode()
                d = os.path.join(OUT, 'res', f'{g}.{a}')
                for n in resfiles:
                    z.extract(n, d)
                    if re.match(r'res/values[^/]*/[^/]+\.xml$', n): fix_values(os.path.join(d, n))
                os.makedirs(os.path.join(d, 'res'), exist_ok=True)
                if 'R.txt' in names: z.extract('R.txt', d)
                libs.append((pkg, os.path.join(d, 'res')))
    write_aggregate('main', entries['main'])
    write_aggregate('test', entries['test'])
    log(f"resolved {len(sel_all)} modules ({n_aar} AARs, {len(libs)} with resources); "
        f"main={len(entries['main'])} test={len(entries['test'])} entries")
    with open(os.path.join(OUT, 'closure.txt'), 'w') as f:
        for (g, a), v in sorted(sel_all.items()):
            f.write(f"{g}:{a}:{v} {kinds.get((g, a), 'maven')} {'main' if (g, a) in sel_main else 'test'}\n")
    with open(os.path.join(OUT, 'libs.txt'), 'w') as f:
        for p, d in libs: f.write(f'{p} {d}\n')
    aapt(libs)

def fix_values(path):
    """Make AAPT2-era values XML acceptable to aapt v1."""
    s = open(path, encoding='utf-8').read()
    s0 = s
    # <id name="x"/> -> <item type="id" name="x"/>
    s = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
    s = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', s)
    # <attr format=".." name="android:x"/> redefines a framework attr: keep a plain reference
    s = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', s)
    # Debian's framework-res.apk (API 29) has no android:lStar (API 31): drop the reference
    s = re.sub(r'<attr\s+name="android:lStar"\s*/>', '', s)
    # duplicate attr references inside one declare-styleable
    def dedupe(m):
        seen = set()
        def one(a):
            n = a.group(1)
            if n in seen: return ''
            seen.add(n); return a.group(0)
        return re.sub(r'<attr\s+name="([^"]+)"[^>]*/>', one, m.group(0))
    s = re.sub(r'<declare-styleable\b.*?</declare-styleable>', dedupe, s, flags=re.S)
    if s != s0:
        open(path, 'w', encoding='utf-8').write(s)

def aapt(libs):
    manifest = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
    app_pkg = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    rdir = os.path.join(OUT, 'r'); shutil.rmtree(rdir, ignore_errors=True); os.makedirs(rdir)
    apk = os.path.join(OUT, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
           '--extra-packages', ':'.join(APP_R_PACKAGES),
           '-I', FRAMEWORK, '-F', apk, '-J', rdir, '--output-text-symbols', OUT]
    app_res = os.path.join(ROOT, 'src', 'main', 'res')
    if os.path.isdir(app_res): cmd += ['-S', app_res]
    app_assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(app_assets): cmd += ['-A', app_assets]
    for _, d in libs: cmd += ['-S', d]
    log('aapt package: %d res dirs' % (len(libs) + 1))
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.exit('aapt failed:\n' + r.stderr[-6000:])
    # Library R classes (like AGP): only each library's own symbols (its R.txt), with the app's final ids.
    ids = {}
    for line in open(os.path.join(OUT, 'R.txt')):
        jt, typ, name, val = line.rstrip('\n').split(' ', 3)
        ids[(typ, name)] = (jt, val)
    per_pkg = defaultdict(dict)
    for pkg, resdir in libs:
        rtxt = os.path.join(os.path.dirname(resdir), 'R.txt')
        if pkg == app_pkg or not os.path.exists(rtxt): continue
        for line in open(rtxt):
            parts = line.split(' ', 3)
            if len(parts) == 4 and (parts[1], parts[2]) in ids:
                per_pkg[pkg].setdefault(parts[1], {})[parts[2]] = ids[(parts[1], parts[2])]
    for pkg, types in per_pkg.items():
        d = os.path.join(rdir, *pkg.split('.')); os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, 'R.java'), 'w') as f:
            f.write(f'package {pkg};\n\npublic final class R {{\n')
            for typ, fields in sorted(types.items()):
                f.write(f'  public static final class {typ} {{\n')
                for name, (jt, val) in sorted(fields.items()):
                    val = val.replace('{', '{ ').replace('}', ' }') if jt == 'int[]' else val
                    f.write(f'    public static final {jt} {name} = {val};\n')
                f.write('  }\n')
            f.write('}\n')
    cfg = os.path.join(OUT, 'test-config', 'com', 'android', 'tools'); os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={manifest}\nandroid_resource_apk={apk}\nandroid_custom_package={app_pkg}\n')

if __name__ == '__main__':
    main()
